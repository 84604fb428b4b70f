/*
 * Shows an authorization page in a WebView and turns what happens there into one
 * AuthenticationFragmentResult, which it passes to the callback given to getInstance. The two URLs
 * travel in the fragment arguments and are read lazily, and onStart loads the page each time the
 * fragment starts. The WebViewClient watches navigation: a URL starting with the redirect URL is
 * parsed for a code or an error, and PDF links go to an outside viewer. Errors while offline, a
 * page load longer than 20 seconds, or releasing the back key produce the other results. After
 * Success the callback is cleared, so any later result is dropped.
 */
package co.selrania.android.proximus.auth.explicit

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import co.selrania.android.proximus.auth.R
import co.selrania.android.proximus.auth.core.model.TokenResponse

import io.reactivex.Observable

/**
 * Bundle keys under which getInstance stores the two URLs that the lazy properties read back.
 */
private const val KEY_AUTH_URL = "authorization_url"
private const val KEY_REDIRECT_URL = "redirect_url"

class AuthenticationFragment : Fragment() {

    interface AuthenticationFragmentHelper {

        fun buildAuthorizationUrl(): String

        fun fetchToken(authorizationCode: String): Observable<TokenResponse>
    }

    private lateinit var webView: WebView
    private lateinit var progressView: ProgressBar

    /**
     * First read in onStart; it throws if the arguments lack the key, for example when the
     * fragment is built with the bare constructor.
     */
    private val authorizationUrl by lazy {
        arguments?.getString(KEY_AUTH_URL)
                ?: throw IllegalStateException("No authorization url provided")
    }

    private val redirectUrl by lazy {
        arguments?.getString(KEY_REDIRECT_URL)
                ?: throw IllegalStateException("No redirect url provided")
    }

    /**
     * Receives every result; while it is null, results are dropped, which is the state after
     * setResult.
     */
    private var callback: ((AuthenticationFragmentResult) -> Unit)? = null

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, and it runs the
     * timeout that onPageStarted posts.
     */
    private val timeoutHandler = Handler()

    companion object {

        @JvmStatic
        fun getInstance(
                authorizationUrl: String,
                redirectUrl: String,
                callback: (AuthenticationFragmentResult) -> Unit
        ): AuthenticationFragment {
            val fragment = AuthenticationFragment()
            val args = Bundle().also {
                it.putString(KEY_AUTH_URL, authorizationUrl)
                it.putString(KEY_REDIRECT_URL, redirectUrl)
            }
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.auth_fragment_prxconnect, container, false)?.apply {
            webView = findViewById<WebView>(R.id.webview)
            progressView = findViewById<ProgressBar>(R.id.progress)
            // The release of the back key reports Cancel. Returning false leaves the event
            // unconsumed, so normal back handling still runs.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    callback?.invoke(AuthenticationFragmentResult.Cancel)
                }
                return@setOnKeyListener false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setupWebview(authorizationUrl, redirectUrl)
    }

    override fun onStop() {
        super.onStop()
        // The page's timeout is posted again when onStart reloads it.
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    fun setupWebview(url: String, redirectUrl: String) {
        val timeoutRunnable = Runnable {
            Log.e(tag, "Webview request timeout")
            callback?.invoke(AuthenticationFragmentResult.TimeOut)
        }

        // Clearing session cookies drops any session left from an earlier load. The suffix check
        // keeps the later setupWebview calls from onStart from appending the marker twice.
        webView.settings.apply {
            javaScriptEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeSessionCookies { }
            } else {
                CookieManager.getInstance().removeSessionCookie()
            }
            val currentUA = userAgentString
            if (!currentUA.endsWith("MyPXApp-Android")) {
                userAgentString = userAgentString + "MyPXApp-Android"
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // On Lollipop and later, the request form delegates to the string form, so both
                // forms share the PDF and redirect checks.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    shouldOverrideUrlLoading(view, request.url.toString())
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true stops the WebView from loading the PDF itself; when no app can
                // view it, ErrorPdf is reported instead.
                if (url != null && url.endsWith(".pdf")) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(url), "application/pdf")
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        callback?.invoke(AuthenticationFragmentResult.ErrorPdf)
                    }
                    return true
                }
                url?.let {
                    if (it.startsWith(redirectUrl)) {
                        handleRedirectUrl(it)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            private fun handleRedirectUrl(urlString: String) {
                // The progress bar stays up because onPageFinished skips hiding it for redirect
                // URLs.
                setLoading(true)
                val url = Uri.parse(urlString)
                val authorizationCode = url?.getQueryParameter("code")
                // With "?code=abc" the result is Success("abc"). With
                // "?error=x&error_description=denied" it is Error("denied"). With no query at all,
                // or a blank "code=", it is Error(null).
                if (authorizationCode.isNullOrBlank()) {
                    val errorDescription = url?.getQueryParameter("error_description")
                    setErrorResult(errorDescription)
                } else {
                    setResult(authorizationCode)
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                handleError(context, error.toString())
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                handleError(context, description)
            }

            private fun handleError(context: Context?, errorDescription: String) {
                // A result is sent only when a ConnectivityManager exists and reports no connected
                // network. If the load fails while online, for example on an unreachable host,
                // nothing is delivered and the WebView keeps whatever it shows.
                val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (cm != null && cm.activeNetworkInfo?.isConnected != true) {
                    callback?.invoke(AuthenticationFragmentResult.Error(errorDescription))
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                setLoading(true)
                // Each page start posts the same runnable again. Unless onPageFinished or onStop
                // removes it within 20000 ms, TimeOut is delivered.
                timeoutHandler.postDelayed(timeoutRunnable, 20000)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                timeoutHandler.removeCallbacks(timeoutRunnable)
                // For a redirect or PDF URL, already handled when it was overridden, the progress
                // bar stays visible.
                if (url == null || !(url.endsWith(".pdf") || url.startsWith(redirectUrl))) {
                    setLoading(false)
                }

                // Runs after every finished page, including pages caught as redirects. When an
                // element with id 'header' exists, the script hides it and 'footer'. Otherwise it
                // hides the first elements with the two class names and clears the top padding of
                // the first 'ui-page'.
                view?.loadUrl("""
                    javascript: (function () {
                        if (document.getElementById('header')) {
                            document.getElementById('header').style.display = 'none';
                            document.getElementById('footer').style.display = 'none';
                        } else {
                            document.getElementsByClassName('qelp-header')[0].style.display = 'none';
                            document.getElementsByClassName('belgacom-footer')[0].style.display = 'none';
                            document.getElementsByClassName('ui-page')[0].style.paddingTop = '0px'
                        };
                    })()
                    """.trimIndent())
            }
        }
        webView.loadUrl(url)
    }

    /**
     * Swaps the page and the progress bar. INVISIBLE keeps the WebView laid out while it is
     * hidden, and the keyboard is closed whenever loading starts.
     */
    fun setLoading(visible: Boolean) {
        progressView.visibility = if (visible) View.VISIBLE else View.GONE
        webView.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        if (visible) {
            hideKeyboard()
        }
    }

    private fun hideKeyboard() {
        // Does nothing unless the activity has a focused view, whose window token
        // hideSoftInputFromWindow needs.
        activity?.currentFocus?.let {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
            if (imm != null && imm is InputMethodManager) {
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * Unlike setResult, this leaves the callback set, so a later attempt in the same WebView can
     * still report a result.
     */
    fun setErrorResult(error: String?) {
        callback?.invoke(AuthenticationFragmentResult.Error(error))
    }

    fun setResult(authorizationCode: String) {
        callback?.invoke(AuthenticationFragmentResult.Success(authorizationCode))
        callback = null
    }
}
