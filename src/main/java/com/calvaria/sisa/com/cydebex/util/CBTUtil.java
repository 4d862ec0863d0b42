/*
 * Static helpers for an exam screen. One shows a blocking message dialog that ends the current
 * activity. Others turn passage text into numbered, escaped HTML for a TextView, and others decode
 * passage images and scale them to the screen width for an ImageView. The text and image helpers
 * read the item at a given position of the list returned by Struct.setExamItem() and hide their
 * view when that item's text or image is null or empty. The dialog is kept in a static field, so
 * closeAlertDialog can dismiss only the most recent one shown.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.R;

public class CBTUtil {
	/**
	 * Holds the last dialog built by showInfoDialog; each call overwrites it without dismissing
	 * the earlier one.
	 */
	private static AlertDialog dialog = null;
	public static LayoutInflater inflater;

	/**
	 * Sets the current activity's result code at once, then shows an untitled, non-cancellable
	 * dialog. Its single button clears AppState2.isCancelled and finishes that activity, so the
	 * result is delivered only when the user presses it.
	 */
	public static void showInfoDialog(String sMessage, int nResultCode) {
		AppState2.currentActivity.setResult(nResultCode);
		dialog = new AlertDialog.Builder(AppState2.currentActivity, android.R.style.Theme_DeviceDefault_Light_Dialog).setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppState2.isCancelled = false;
						AppState2.currentActivity.finish();
					}
				}).create();
		// Window features have to be requested before the dialog is shown, so this stays ahead of
		// show().
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		// The message is parsed as HTML and not escaped here, so callers may pass markup such as
		// line-break tags.
		dialog.setMessage(Html.fromHtml(sMessage));
		dialog.show();
	}

	/**
	 * Does nothing when no dialog has been shown yet or the last one is no longer on screen.
	 */
	public static void closeAlertDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Frames content with separator lines, numbers its ##n## markers, escapes HTML characters and
	 * turns line breaks into tags, returning styled text.
	 */
	public static Spanned setContent(String content, int start, int end) {
		content = "================================\n" + content + "\n\n================================\n";
		int num = 1;

		// Replaces ##1##, ##2##, ... with labels counting up from start + 1. For start 3 and end 5
		// the loop runs three times, turning ##1## into -- [4] --, ##2## into -- [5] -- and ##3##
		// into -- [6] --. If start exceeds end, nothing is replaced.
		while (start <= end) {
			String replaceString = "##" + num + "##";

			start++;

			content = content.replace(replaceString, "-- [" + start + "] --");

			num++;
		}

		// Escaping runs after the markers are replaced and before line breaks become tags, so
		// angle brackets and quotes in the text show literally while the br tags added next stay
		// markup.
		content = content.replace("<", "&lt;");
		content = content.replace(">", "&gt;");
		content = content.replace("\"", "&quot;");
		content = content.replace("'", "&#39;");
		content = content.replace("\n", "<br>");

		// The two-argument fromHtml exists only from API 24; older devices use the one-argument
		// form.
		if (Build.VERSION.SDK_INT < 24) {
			return Html.fromHtml(content);
		} else {
			return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
		}
	}

	/**
	 * Same steps as setContent, applied to content1 of the item at index, with index as the label
	 * base and totalCount as the end, so markers are numbered from index + 1. The result goes to
	 * txt_part6_7_que1 and is made visible; a null or empty content1 hides that view instead.
	 */
	public static void setPart6_7Content1(View v, int index, int totalCount) {
		if (Struct.setExamItem().get(index).stParagraph.content1 != null) {
			if (Struct.setExamItem().get(index).stParagraph.content1.length() > 0) {

				String content = "================================\n" + Struct.setExamItem().get(index).stParagraph.content1 + "\n\n================================\n";
				int num = 1;

				while (index <= totalCount) {
					String replaceString = "##" + num + "##";

					index++;

					content = content.replace(replaceString, "-- [" + index + "] --");

					num++;
				}

				content = content.replace("<", "&lt;");
				content = content.replace(">", "&gt;");
				content = content.replace("\"", "&quot;");
				content = content.replace("'", "&#39;");

				content = content.replace("\n", "<br>");
				((TextView) v.findViewById(R.id.txt_part6_7_que1)).setText(Html.fromHtml(content));
				((TextView) v.findViewById(R.id.txt_part6_7_que1)).setVisibility(View.VISIBLE);
			} else {
				((TextView) v.findViewById(R.id.txt_part6_7_que1)).setVisibility(View.GONE);
			}
		} else {
			((TextView) v.findViewById(R.id.txt_part6_7_que1)).setVisibility(View.GONE);
		}
	}

	/**
	 * Same as setPart6_7Content1 but for content2 and txt_part6_7_que2.
	 */
	public static void setPart6_7Content2(View v, int index, int totalCount) {
		if (Struct.setExamItem().get(index).stParagraph.content2 != null) {
			if (Struct.setExamItem().get(index).stParagraph.content2.length() > 0) {

				String content = "================================\n" + Struct.setExamItem().get(index).stParagraph.content2 + "\n\n================================\n";
				int num = 1;

				while (index <= totalCount) {
					String replaceString = "##" + num + "##";

					index++;

					content = content.replace(replaceString, "-- [" + index + "] --");

					num++;
				}

				content = content.replace("<", "&lt;");
				content = content.replace(">", "&gt;");
				content = content.replace("\"", "&quot;");
				content = content.replace("'", "&#39;");

				content = content.replace("\n", "<br>");
				((TextView) v.findViewById(R.id.txt_part6_7_que2)).setText(Html.fromHtml(content));
				((TextView) v.findViewById(R.id.txt_part6_7_que2)).setVisibility(View.VISIBLE);
			} else {
				((TextView) v.findViewById(R.id.txt_part6_7_que2)).setVisibility(View.GONE);
			}
		} else {
			((TextView) v.findViewById(R.id.txt_part6_7_que2)).setVisibility(View.GONE);
		}
	}

	/**
	 * Same as setPart6_7Content1 but for content3 and txt_part6_7_que3.
	 */
	public static void setPart6_7Content3(View v, int index, int totalCount) {
		if (Struct.setExamItem().get(index).stParagraph.content3 != null) {
			if (Struct.setExamItem().get(index).stParagraph.content3.length() > 0) {

				String content = "================================\n" + Struct.setExamItem().get(index).stParagraph.content3 + "\n\n================================\n";
				int num = 1;

				while (index <= totalCount) {
					String replaceString = "##" + num + "##";

					index++;

					content = content.replace(replaceString, "-- [" + index + "] --");

					num++;
				}

				content = content.replace("<", "&lt;");
				content = content.replace(">", "&gt;");
				content = content.replace("\"", "&quot;");
				content = content.replace("'", "&#39;");

				content = content.replace("\n", "<br>");
				((TextView) v.findViewById(R.id.txt_part6_7_que3)).setText(Html.fromHtml(content));
				((TextView) v.findViewById(R.id.txt_part6_7_que3)).setVisibility(View.VISIBLE);
			} else {
				((TextView) v.findViewById(R.id.txt_part6_7_que3)).setVisibility(View.GONE);
			}
		} else {
			((TextView) v.findViewById(R.id.txt_part6_7_que3)).setVisibility(View.GONE);
		}
	}

	/**
	 * Recycles the two bitmaps passed in and decodes imgParagraph1 of the item at index. It scales
	 * the image to the screen width, keeping its proportions, and shows it in imgETSCbtParaImg1; a
	 * null or empty image hides that view.
	 */
	public static void setPart6_7imgParagraph1(View v, int index, int num, DisplayMetrics metrics, Bitmap myBitmap, Bitmap bitmap) {
		try {
			// A recycled bitmap can no longer be drawn, so the caller must not still be displaying
			// the bitmaps it passes here.
			if (myBitmap != null) {
				myBitmap.recycle();
				myBitmap = null;
			}
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			if(Struct.setExamItem().get(index).stParagraph.imgParagraph1!=null && Struct.setExamItem().get(index).stParagraph.imgParagraph1.length > 0) {
				myBitmap = BitmapFactory.decodeByteArray(Struct.setExamItem().get(index).stParagraph.imgParagraph1, 0, Struct.setExamItem().get(index).stParagraph.imgParagraph1.length);
				// Taller than wide: the ratio is height over width, so a 400 x 800 image on a
				// 1080-pixel-wide screen gives 2.0 and a 1080 x 2160 result.
				if (myBitmap.getHeight()>myBitmap.getWidth()) {
					double aspectratio = (double)myBitmap.getHeight() / myBitmap.getWidth();
					bitmap = Bitmap.createScaledBitmap(myBitmap, metrics.widthPixels, (int)(metrics.widthPixels*aspectratio), true);
				} else {
					// Wide or square: the ratio is screen width over image width, so an 800 x 400
					// image on a 1080-pixel-wide screen gives 1.35 and a 1080 x 540 result; both
					// branches keep the image's aspect ratio.
					double aspectratio = (double)metrics.widthPixels / (double)myBitmap.getWidth();
					bitmap = Bitmap.createScaledBitmap(myBitmap, metrics.widthPixels, (int)(myBitmap.getHeight()*aspectratio), true);
				}
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg1)).setImageBitmap(bitmap);
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg1)).setVisibility(View.VISIBLE);
			} else {
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg1)).setVisibility(View.GONE);
			}
		} catch(Exception e) {
			// Reached, for instance, when the bytes cannot be decoded: decodeByteArray then
			// returns null and getHeight throws. Whatever bitmaps exist are recycled, and the
			// view's visibility is left as it was.
			if (myBitmap != null) {
				myBitmap.recycle();
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Same as setPart6_7imgParagraph1 but for imgParagraph2 and imgETSCbtParaImg2.
	 */
	public static void setPart6_7imgParagraph2(View v, int index, int num, DisplayMetrics metrics, Bitmap myBitmap, Bitmap bitmap) {
		try {
			if (myBitmap != null) {
				myBitmap.recycle();
				myBitmap = null;
			}
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			if(Struct.setExamItem().get(index).stParagraph.imgParagraph2!=null && Struct.setExamItem().get(index).stParagraph.imgParagraph2.length > 0) {
				myBitmap = BitmapFactory.decodeByteArray(Struct.setExamItem().get(index).stParagraph.imgParagraph2, 0, Struct.setExamItem().get(index).stParagraph.imgParagraph2.length);
				if (myBitmap.getHeight()>myBitmap.getWidth()) {
					double aspectratio = (double)myBitmap.getHeight() / myBitmap.getWidth();
					bitmap = Bitmap.createScaledBitmap(myBitmap, metrics.widthPixels, (int)(metrics.widthPixels*aspectratio), true);
				} else {
					double aspectratio = (double)metrics.widthPixels / (double)myBitmap.getWidth();
					bitmap = Bitmap.createScaledBitmap(myBitmap, metrics.widthPixels, (int)(myBitmap.getHeight()*aspectratio), true);
				}
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg2)).setImageBitmap(bitmap);
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg2)).setVisibility(View.VISIBLE);
			} else {
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg2)).setVisibility(View.GONE);
			}
		} catch(Exception e) {
			if (myBitmap != null) {
				myBitmap.recycle();
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Same as setPart6_7imgParagraph1 but for imgParagraph3 and imgETSCbtParaImg3.
	 */
	public static void setPart6_7imgParagraph3(View v, int index, int num, DisplayMetrics metrics, Bitmap myBitmap, Bitmap bitmap) {
		try {
			if (myBitmap != null) {
				myBitmap.recycle();
				myBitmap = null;
			}
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			if(Struct.setExamItem().get(index).stParagraph.imgParagraph3!=null && Struct.setExamItem().get(index).stParagraph.imgParagraph3.length > 0) {
				myBitmap = BitmapFactory.decodeByteArray(Struct.setExamItem().get(index).stParagraph.imgParagraph3, 0, Struct.setExamItem().get(index).stParagraph.imgParagraph3.length);
				if (myBitmap.getHeight()>myBitmap.getWidth()) {
					double aspectratio = (double)myBitmap.getHeight() / myBitmap.getWidth();
					bitmap = Bitmap.createScaledBitmap(myBitmap, metrics.widthPixels, (int)(metrics.widthPixels*aspectratio), true);
				} else {
					double aspectratio = (double)metrics.widthPixels / (double)myBitmap.getWidth();
					bitmap = Bitmap.createScaledBitmap(myBitmap, metrics.widthPixels, (int)(myBitmap.getHeight()*aspectratio), true);
				}
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg3)).setImageBitmap(bitmap);
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg3)).setVisibility(View.VISIBLE);
			} else {
				((ImageView) v.findViewById(R.id.imgETSCbtParaImg3)).setVisibility(View.GONE);
			}
		} catch(Exception e) {
			if (myBitmap != null) {
				myBitmap.recycle();
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
}
