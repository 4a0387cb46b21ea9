/*
 * Hosts the book reader: a flipper holds the contents view as child 0 and the scrolling text as
 * child 1, and two top buttons and a bottom image act as controls. The reading scroll offset is
 * kept in private shared preferences under one key. Saving takes the offset from the reading view,
 * and both the startup resume and the contents view's bookmark button read it back through
 * getReadLastPosition.
 */
package com.selvovik.attainmoremoney;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class ReadActivity extends Activity implements View.OnClickListener
{
	private static final String SHARED_PREF_KEY = "SHARED_PREF_KEY";
	private static final String LAST_POSITION_KEY = "LAST_POSITION_KEY";
	
	private TableView tableView;
	private ReadOneView readOneView;

	private View topBookmarkBtn;
	private View topTableBtn;

	private ImageView bottomImageView;
	private ViewFlipper viewFlipper;

	int currP = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_layout);

		viewFlipper = findViewById(R.id.viewFlipper);

		topTableBtn = findViewById(R.id.top_table_btn);
		topTableBtn.setOnClickListener(this);
		topBookmarkBtn = findViewById(R.id.top_bookmark_btn);
		topBookmarkBtn.setOnClickListener(this);

		bottomImageView = findViewById(R.id.bottom_imageview);
		bottomImageView.setOnClickListener(this);
		initView();
		showReadOneView();
		
		// Resumes at the saved bookmark, or at the top when none was stored.
		// Posted, so that it runs once the page is laid out and can scroll.
		viewFlipper.post(() -> readViewGoto(getReadLastPosition()));
	}
	
	/**
	 * Stores the reading view's current vertical scroll offset. An offset of 0 is never written,
	 * so a bookmark stored earlier stays as it was while the text sits at its top; commit() writes
	 * before returning.
	 */
	public void saveReadLastPosition()
	{
		if (readOneView.getLastPosition() != 0) {
			SharedPreferences sp = getSharedPreferences(SHARED_PREF_KEY, MODE_PRIVATE);
			sp.edit().putInt(LAST_POSITION_KEY, readOneView.getLastPosition()).commit();
		}
	}
	
	/**
	 * Returns the stored offset, or 0 when nothing was stored, which scrolls to the top of the
	 * text.
	 */
	public int getReadLastPosition()
	{
		return getSharedPreferences(SHARED_PREF_KEY, MODE_PRIVATE).getInt(LAST_POSITION_KEY, 0);
	}

	/**
	 * Order matters: the contents view becomes child 0 and the reading view child 1, the indices
	 * that the show methods and onClick rely on.
	 */
	private void initView()
	{
		tableView = new TableView(this);
		viewFlipper.addView(tableView);

		readOneView = new ReadOneView(this);
		viewFlipper.addView(readOneView);
	}

	/**
	 * The contents caption gets no selector background, since onClick ignores taps on the bottom
	 * image while child 0 is shown.
	 */
	public void showTableView()
	{
		bottomImageView.setImageResource(R.drawable.table_bottom_text);
		bottomImageView.setBackgroundDrawable(null);
		viewFlipper.setDisplayedChild(0);
	}

	public void showReadOneView()
	{
		bottomImageView.setImageResource(R.drawable.read_one_bottom_text);
		bottomImageView.setBackgroundResource(android.R.drawable.list_selector_background);
		viewFlipper.setDisplayedChild(1);
	}

	
	public void readViewGoto(int y)
	{
		readOneView.gotoPosition(y);	
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == topTableBtn) {
			showTableView();
		} else if (v == topBookmarkBtn) {
			// Bookmarking acts only while the reading view is displayed.
			if (viewFlipper.getDisplayedChild() != 0) {
				saveReadLastPosition();
				Toast.makeText(this, "bookmark success", Toast.LENGTH_SHORT).show();
			}
		} else if (v == bottomImageView){
			// Likewise, the bottom image opens the web page only from the reading view.
			if (viewFlipper.getDisplayedChild() != 0) {
				startActivityByUrl("http://www.bookshop.example/books");
			}
		}
	}
	
	private void startActivityByUrl(String url)
	{
		// Hands the address to whichever app handles ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
