// Stand-in for the com.momo.zxing camera scanner (not served by any registry; there is no camera
// here): the scanned text is typed into a field, and the button broadcasts it to this app as
// "com.galdaria.webapp.zxing" with the extra "url".
package com.momo.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("扫描结果");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.galdaria.webapp.zxing");
                intent.putExtra("url", input.getText().toString());
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }
}
