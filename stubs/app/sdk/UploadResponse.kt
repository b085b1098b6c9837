// Stand-in for the Facebook Android SDK's GraphResponse (served only as an AAR), under the name the crash and ANR
// copies call: the server's JSON answer, or the error that kept it from coming.
package app.sdk

import org.json.JSONObject

class UploadResponse(val jsonObject: JSONObject?, val error: String?)
