package com.bramerel.synthesis.diy.account

/**
 * The backend's address: the setting (system property) `diy.baseUrl`, by default a server on this machine.
 * Read on every use, so a change of the setting applies to the next request.
 */
object ApiUrls {
    private val ACCOUNT_PATHS = listOf("api/doRegisterOnNew", "api/doLoginOnNew", "api/dologin", "api/doRegister")

    @JvmStatic
    val BASE_URL: String
        get() = System.getProperty("diy.baseUrl", "http://127.0.0.1:8080/").let { if (it.endsWith("/")) it else "$it/" }

    @JvmStatic
    val baseUrl: String
        get() = BASE_URL

    /**
     * The login and register endpoints: their form values go RSA-encrypted and their replies are signed.
     */
    @JvmStatic
    fun isAccountApi(url: String): Boolean {
        // The query is cut off first, so a URL with parameters still matches. The slash before
        // each path stops a longer segment ending in the same name from counting.
        val path = url.substringBefore('?')
        return ACCOUNT_PATHS.any { path.endsWith("/$it") }
    }
}
