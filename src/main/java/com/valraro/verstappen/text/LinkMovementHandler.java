package com.valraro.verstappen.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for text with links: a tapped link is handed to the listener instead of being
 * opened by the text view. Along with the url, the listener gets a fallback listener that opens
 * the url outside the app, in whichever app handles it.
 */
public class LinkMovementHandler extends LinkMovementMethod {

    public interface LinkListener {
        void onLinkClick(String url, LinkListener fallback);
    }

    private final LinkListener listener;
    private final Context context;

    public LinkMovementHandler(LinkListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    private void openOutside(String url, LinkListener linkListener) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Finds the character under the finger, as LinkMovementMethod does.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                listener.onLinkClick(links[0].getURL(), this::openOutside);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
