/*
 * Opens the reading screen straight away and finishes, so this screen does not stay on the back
 * stack.
 */
package com.selvovik.attainmoremoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoadingActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startReadActivity();
	}

	public void startReadActivity()
	{
		startActivity(new Intent(this, ReadActivity.class));
		finish();
	}
}
