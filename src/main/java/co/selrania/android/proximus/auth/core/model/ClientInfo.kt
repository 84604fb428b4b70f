package co.selrania.android.proximus.auth.core.model

import com.google.gson.Gson

/**
 * The client id and secret that the client registration hands out; stored as JSON.
 */
class ClientInfo {
    var client_id: String? = null
    var client_secret: String? = null

    fun isEmpty(): Boolean = client_id.isNullOrBlank() || client_secret.isNullOrBlank()

    companion object {
        fun from(gson: Gson, json: String): ClientInfo = gson.fromJson(json, ClientInfo::class.java)
    }
}
