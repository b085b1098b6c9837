package app.carddeck

/**
 * By default, requests go to api.random.org with HttpConfig's 30000 ms timeout. The system property
 * [BASE_URL_PROPERTY] points them at another server, such as the random.org stand-in of stubs/randomorg.
 */
data class RandomOrgConfig(
    val apiKey: String = "YOUR_RANDOM_ORG_API_KEY",
    val poolSize: Int = 100,
    val thresholdForUsedPool: Int = 3,
    val httpConfig: HttpConfig = HttpConfig(baseUrl = System.getProperty(BASE_URL_PROPERTY) ?: "https://api.random.org")
) {
    companion object {
        const val BASE_URL_PROPERTY = "randomorg.baseUrl"
    }
}
