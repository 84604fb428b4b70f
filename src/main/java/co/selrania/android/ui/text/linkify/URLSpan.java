package co.selrania.android.ui.text.linkify;

/**
 * A link to a URL, opened with the system's viewer for it when the spanned text is clicked.
 */
public class URLSpan extends android.text.style.URLSpan {

    public URLSpan(String url) {
        super(url);
    }
}
