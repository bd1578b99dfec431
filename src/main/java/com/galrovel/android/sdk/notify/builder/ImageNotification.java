package com.galrovel.android.sdk.notify.builder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.talrerix.androidSdk.utils.Utils;

import java.util.Map;

/**
 * A server message with a picture: the image file named by "image" is shown under the text.
 */
public class ImageNotification extends NotifyUtils {

	public ImageNotification(int icon, CharSequence tickerText, long when, Context context, Map msg) {
		super(icon, tickerText, when);
		RemoteViews view = buildContentView(context, icon, (CharSequence) msg.get("title"), tickerText);
		// Without "image", the notification shows only the title and the ticker text.
		if (msg.get("image") != null) {
			// The view id is 0 when the layout has no galrovel_notification_image.
			setImageBitmap(view, Utils.getResByID(context, "galrovel_notification_image", "id"),
					BitmapFactory.decodeFile((String) msg.get("image")), 0);
		}
		getNotification().contentView = view;
	}
}
