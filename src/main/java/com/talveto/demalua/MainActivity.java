/*
 * Game activity: it makes a GLSurfaceView its content, hands itself, the icon resource and that
 * view to ComponentManager, and forwards resume, pause, destroy and activity results to it.
 */
package com.talveto.demalua;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.talveto.component.ComponentManager;

public class MainActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GLSurfaceView view = new GLSurfaceView(this);
    setContentView(view);
    ComponentManager.init(this, R.drawable.icon, view);
  }

  @Override
  protected void onResume() {
    super.onResume();
    ComponentManager.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    ComponentManager.onPause();
  }

  @Override
  protected void onDestroy() {
    // ComponentManager.destroy runs before super.onDestroy, the reverse of the other hooks, which
    // call super first.
    ComponentManager.destroy();
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ComponentManager.onActivityResult(requestCode, resultCode, data);
  }

}
