package com.fentenix.ui.listener;

/** Stand-in for the maker's UI library: what a MessageDialog runs when its confirm button is pressed. */
public abstract class DialogButtonListener {
	public abstract void onClick();
}
