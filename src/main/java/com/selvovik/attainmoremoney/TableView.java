/*
 * Builds the contents screen from an inflated layout and sends its taps back to the owning
 * ReadActivity. Four buttons start reading at the top, resume at the stored bookmark, open a share
 * chooser, or open a web page. Each of the thirteen entries switches to the reading view and then
 * scrolls it to its fixed pixel offset. Every navigation calls showReadOneView before
 * readViewGoto, so the flipper is on the text page when the scroll is requested.
 */
package com.selvovik.attainmoremoney;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class TableView extends LinearLayout implements View.OnClickListener
{
	/**
	 * Owning activity, used to switch pages, scroll, read the stored bookmark and start intents.
	 */
	private ReadActivity readActivity;
	private LayoutInflater layoutInflater;
	private View top;

	private View startBtn;
	private View bookmarkBtn;
	private View shareThisBtn;
	private View giveToSourceBtn;

	private View tableText01;
	private View tableText02;
	private View tableText03;
	private View tableText04;
	private View tableText05;
	private View tableText06;
	private View tableText07;
	private View tableText08;
	private View tableText09;
	private View tableText10;
	private View tableText11;
	private View tableText12;
	private View tableText13;
	
	// Scroll offsets of the table of contents entries in the reading view: raw vertical pixel
	// offsets in ascending order. They match the entries only while the read_one_view text and
	// its rendered size stay unchanged; for example, entry 05 scrolls to 4693.
	private static final int p01 = 0;
	private static final int p02 = 2078;
	private static final int p03 = 2791;
	private static final int p04 = 3865;
	private static final int p05 = 4693;
	private static final int p06 = 6699;
	private static final int p07 = 8123;
	private static final int p08 = 9616;
	private static final int p09 = 12793;
	private static final int p10 = 13891;
	private static final int p11 = 19880;
	private static final int p12 = 20176;
	private static final int p13 = 22447;

	public TableView(ReadActivity readActivity)
	{
		super(readActivity);

		this.readActivity = readActivity;
		layoutInflater = LayoutInflater.from(readActivity);

		// Fill in both directions so the inflated contents take up the whole flipper page.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Inflated without a parent; the layout params p are supplied when it is added at the end
		// of the constructor.
		top = layoutInflater.inflate(R.layout.table_view, null);

		startBtn = top.findViewById(R.id.start_btn);
		startBtn.setOnClickListener(this);
		bookmarkBtn = top.findViewById(R.id.bookmark_btn);
		bookmarkBtn.setOnClickListener(this);
		shareThisBtn = top.findViewById(R.id.share_this_btn);
		shareThisBtn.setOnClickListener(this);
		giveToSourceBtn = top.findViewById(R.id.give_to_source_btn);
		giveToSourceBtn.setOnClickListener(this);

		// Each entry uses this view as its listener; onClick maps entry NN to offset pNN.
		tableText01 = top.findViewById(R.id.table_text_01);
		tableText01.setOnClickListener(this);
		tableText02 = top.findViewById(R.id.table_text_02);
		tableText02.setOnClickListener(this);
		tableText03 = top.findViewById(R.id.table_text_03);
		tableText03.setOnClickListener(this);
		tableText04 = top.findViewById(R.id.table_text_04);
		tableText04.setOnClickListener(this);
		tableText05 = top.findViewById(R.id.table_text_05);
		tableText05.setOnClickListener(this);
		tableText06 = top.findViewById(R.id.table_text_06);
		tableText06.setOnClickListener(this);
		tableText07 = top.findViewById(R.id.table_text_07);
		tableText07.setOnClickListener(this);
		tableText08 = top.findViewById(R.id.table_text_08);
		tableText08.setOnClickListener(this);
		tableText09 = top.findViewById(R.id.table_text_09);
		tableText09.setOnClickListener(this);
		tableText10 = top.findViewById(R.id.table_text_10);
		tableText10.setOnClickListener(this);
		tableText11 = top.findViewById(R.id.table_text_11);
		tableText11.setOnClickListener(this);
		tableText12 = top.findViewById(R.id.table_text_12);
		tableText12.setOnClickListener(this);
		tableText13 = top.findViewById(R.id.table_text_13);
		tableText13.setOnClickListener(this);

		addView(top, p);
	}

	@Override
	public void onClick(View v)
	{
		// Start and entry 01 both go to offset 0, the top of the text.
		if (v == startBtn) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p01);
		} else if (v == bookmarkBtn) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(readActivity.getReadLastPosition());
		} else if (v == shareThisBtn) {
			share();
		} else if (v == giveToSourceBtn) {
			startActivityByUrl("http://bookshop.example/books/pages/Give-To-Source.html");
		} else if (v == tableText01) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p01);
		} else if (v == tableText02) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p02);
		} else if (v == tableText03) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p03);
		} else if (v == tableText04) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p04);
		} else if (v == tableText05) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p05);
		} else if (v == tableText06) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p06);
		} else if (v == tableText07) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p07);
		} else if (v == tableText08) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p08);
		} else if (v == tableText09) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p09);
		} else if (v == tableText10) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p10);
		} else if (v == tableText11) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p11);
		} else if (v == tableText12) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p12);
		} else if (v == tableText13) {
			readActivity.showReadOneView();
			readActivity.readViewGoto(p13);
		}
	}

	/**
	 * Started through the owning activity with whichever app handles ACTION_VIEW.
	 */
	private void startActivityByUrl(String url)
	{
		readActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Sends the book page address as plain text with an empty subject. Any exception while
	 * building or starting the intent is shown in a short toast instead of propagating.
	 */
	private void share()
	{
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_SUBJECT, "");
			it.putExtra(Intent.EXTRA_TEXT, "http://bookshop.example/books/pages/Attain-More-Money.html");
			// The chooser asks the user to pick the receiving app each time.
			readActivity.startActivity(Intent.createChooser(it, "choose client"));
		}catch (Exception e) {
			Toast.makeText(readActivity, "error:"+e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
