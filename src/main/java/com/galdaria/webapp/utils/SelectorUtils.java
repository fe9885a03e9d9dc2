/*
 * Builds tab-bar color lists and drawables in which the pressed, selected and checked states share
 * one look and other states use the normal one. Inputs can be color ints, color strings, mipmap
 * names resolved through ResourcesUtil, or image sources loaded by Glide. Android picks the first
 * entry whose state set matches, which is why the catch-all entry comes last wherever one is used.
 */
package com.galdaria.webapp.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 设置TabBar图标
 * 设置TabBar字体颜色
 */
public class SelectorUtils {

  @CheckResult
  public static ColorStateList createColorStateList(int normal, int checked) {

    // Colors pair by index with the state sets below; the empty set matches any view, so it comes
    // last as the default. A checked but unpressed view gets checked, and an idle one gets normal.
    int [] colors = {checked,checked,checked,normal};
    int[][] states = new int[][]{{android.R.attr.state_pressed},
        {android.R.attr.state_selected},
        {android.R.attr.state_checked},
        new int[]{}};

    ColorStateList colorList = new ColorStateList(states,colors);

    return colorList;
  }



  @CheckResult
  public static ColorStateList createColorStateList(@NonNull String normal, String checked){

    // parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on anything
    // else; a null or empty checked reuses the normal color, so "#FF0000" with null makes every
    // state red.
    int normalColor = Color.parseColor(normal);
    int checkedColor = normalColor;
    if (!TextUtils.isEmpty(checked)) {
        checkedColor = Color.parseColor(checked);
    }
    return createColorStateList(normalColor,checkedColor);
  }

  //用开源的UI框架Glide来统一加载网络和资源图片
  @Deprecated
  @CheckResult
  public static StateListDrawable createSelector(Context context, String srcNormal,
      String srcChecked) {

    StateListDrawable stateListDrawable = new StateListDrawable();
    // Bounds are fixed at 30 dp per side via Utils.dip2px; until a load finishes the drawable has
    // no states and draws nothing.
    stateListDrawable.setBounds(0,0, Utils.dip2px(context,30),Utils.dip2px(context,30));

    Glide.with(context).load(srcNormal).into(new SimpleTarget<GlideDrawable>() {
      @Override public void onResourceReady(GlideDrawable resource,
          GlideAnimation<? super GlideDrawable> glideAnimation) {
        // Matches only when no checked state is set, whichever image arrives first.
        stateListDrawable.addState(new int[] {-android.R.attr.state_checked,
            -android.R.attr.state_pressed, -android.R.attr.state_selected}, resource);
        stateListDrawable.invalidateSelf();
      }
    });

    // The checked image is requested three times, once per state. The callbacks may arrive in any
    // order, which is harmless because all three entries hold the same image and the normal entry
    // excludes these states.
    Glide.with(context).load(srcChecked).into(new SimpleTarget<GlideDrawable>() {
      @Override public void onResourceReady(GlideDrawable resource,
          GlideAnimation<? super GlideDrawable> glideAnimation) {

        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, resource);
        stateListDrawable.invalidateSelf();
      }
    });
    Glide.with(context).load(srcChecked).into(new SimpleTarget<GlideDrawable>() {
      @Override public void onResourceReady(GlideDrawable resource,
          GlideAnimation<? super GlideDrawable> glideAnimation) {

        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, resource);
        stateListDrawable.invalidateSelf();
      }
    });
    Glide.with(context).load(srcChecked).into(new SimpleTarget<GlideDrawable>() {
      @Override public void onResourceReady(GlideDrawable resource,
          GlideAnimation<? super GlideDrawable> glideAnimation) {

        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, resource);
        stateListDrawable.invalidateSelf();
      }
    });

    return stateListDrawable;
  }
  public static StateListDrawable generatorDrawableState(Context context,String norIcon, String checkedIcon){
    StateListDrawable stateListDrawable = new StateListDrawable();
    // Names are turned into mipmap ids by ResourcesUtil.getMipmapId before loading.
    Drawable defDrawable = ContextCompat.getDrawable(context,ResourcesUtil.getMipmapId(context,norIcon));
    Drawable checkDrawable = ContextCompat.getDrawable(context,ResourcesUtil.getMipmapId(context,checkedIcon));

    stateListDrawable.addState(new int[]{android.R.attr.state_checked},checkDrawable);
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed},checkDrawable);
    stateListDrawable.addState(new int[]{android.R.attr.state_selected},checkDrawable);
    // Added last because an empty set matches every state; placed earlier, it would shadow the
    // three entries above.
    stateListDrawable.addState(new int[]{},defDrawable);
    return stateListDrawable;
  }

  @CheckResult
  public static StateListDrawable generatorDrawableState(int norColor, int checkedColor){
    StateListDrawable state = new StateListDrawable();
    // Same layout as the mipmap version, with solid ColorDrawables as the two images.
    ColorDrawable norDrawable = new ColorDrawable();
    norDrawable.setColor(norColor);

    ColorDrawable checkedDrawable = new ColorDrawable();
    checkedDrawable.setColor(checkedColor);
    state.addState(new int[]{android.R.attr.state_checked},checkedDrawable);
    state.addState(new int[]{android.R.attr.state_pressed},checkedDrawable);
    state.addState(new int[]{android.R.attr.state_selected},checkedDrawable);
    state.addState(new int[]{},norDrawable);
    return state;
  }
}
