/*
 * Hooks for setting up, resuming, pausing and destroying a component.
 */
package com.talveto.component;

public interface ILifecycle {

	void init();
	
	void onResume();
	
	void onPause();
	
	void onDestroy();
	
}
