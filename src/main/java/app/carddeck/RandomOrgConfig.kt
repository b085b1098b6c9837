package app.carddeck

/**
 * By default, requests go to api.random.org with HttpConfig's 30000 ms timeout.
 */
data class RandomOrgConfig(
    val apiKey: String = "YOUR_RANDOM_ORG_API_KEY",
    val poolSize: Int = 100,
    val thresholdForUsedPool: Int = 3,
    val httpConfig: HttpConfig = HttpConfig(baseUrl = "https://api.random.org")
)
