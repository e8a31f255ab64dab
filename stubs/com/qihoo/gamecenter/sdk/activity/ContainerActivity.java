// Stand-in for 360's game SDK, which no registry here serves: only the target of its intents.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
