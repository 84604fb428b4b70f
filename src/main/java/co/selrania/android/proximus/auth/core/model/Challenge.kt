package co.selrania.android.proximus.auth.core.model

import com.google.gson.Gson

/**
 * A one-time challenge of the client registration: the question to answer with OCRA, the
 * identifier to send back with the answer and, when the server gives one, the time (epoch
 * milliseconds) that the answer's time step is taken from.
 */
data class Challenge(
    val identifier: String,
    val challenge: String,
    val timereference: Long? = null
) {
    companion object {
        fun from(gson: Gson, json: String): Challenge = gson.fromJson(json, Challenge::class.java)
    }
}
