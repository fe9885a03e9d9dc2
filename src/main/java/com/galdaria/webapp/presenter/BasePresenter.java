/*
 * Empty abstract base type for presenters; it declares no members.
 */
package com.galdaria.webapp.presenter;

public abstract class BasePresenter {
}
