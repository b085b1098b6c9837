/*
 * Removes deprecated events and deprecated event parameters, following rules parsed from a JSON
 * settings string. enable() turns filtering on and calls loadRules(), which fills the shared rules
 * list and deprecatedEvents set. filterParameters and filterEvents read that state and edit the
 * caller's map or list in place. Until enable() runs, both filters return with no change, and each
 * entry point first checks ErrorGuard and passes any throwable to it.
 */
package app.events.filter

import com.facebook.appevents.d_2
import com.facebook.internal.P_2
import com.facebook.internal.r_2
import com.facebook.internal.v_2
import org.json.JSONArray
import org.json.JSONObject
import app.guard.ErrorGuard
import app.sdk.AppContext

object DeprecatedEventFilter {
    /**
     * Only enable() sets this, and nothing here resets it, so filtering stays on once enabled.
     */
    private var enabled = false
    /**
     * Per-event parameter rules, cleared and rebuilt on each load that parses; filterParameters
     * reads them through a copy.
     */
    private val rules = ArrayList<DeprecatedRule>()
    /**
     * Whole-event names to drop; loads add to this set but never clear it.
     */
    private val deprecatedEvents = HashSet<String>()

    @JvmStatic
    fun enable() {
        if (ErrorGuard.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            enabled = true
            // The flag is set before loading, so a load that fails still leaves filtering on with
            // whatever rules already exist.
            loadRules()
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun filterParameters(parameters: MutableMap<String?, String?>, eventName: String) {
        if (ErrorGuard.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }

            // The keys are copied so removing entries does not disturb the loop, and the rules are
            // copied so the loop runs over a snapshot while loadRules rewrites the live list.
            val keys = ArrayList(parameters.keys)
            val currentRules = ArrayList(rules)
            for (rule in currentRules) {
                // Example: a rule for purchase with [coupon], applied to purchase with {coupon,
                // value}, leaves {value}. Several rules with the same event name all apply.
                if (rule.eventName != eventName) {
                    continue
                }

                for (key in keys) {
                    if (rule.deprecatedParams.contains(key)) {
                        parameters.remove(key)
                    }
                }
            }
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun filterEvents(events: MutableList<d_2>) {
        if (ErrorGuard.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event: d_2 = iterator.next()
                // Removing through the iterator edits the caller's list in place without a
                // concurrent-modification error.
                if (deprecatedEvents.contains(event.f())) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    fun loadRules() {
        if (ErrorGuard.isObjectCrashing(this)) {
            return
        }
        try {
            // A null setting or null rules string ends the load and keeps the earlier rules.
            val setting: r_2 = v_2.q(AppContext.getApplicationId(), false)
                ?: return
            val rulesStr: String = setting.i() ?: return
            // An empty string also keeps the earlier rules, and clear() runs only after the
            // top-level JSON object parses.
            if (rulesStr.isNotEmpty()) {
                val jsonObject = JSONObject(rulesStr)
                rules.clear()
                val keys: Iterator<String> = jsonObject.keys()
                while (keys.hasNext()) {
                    val key: String = keys.next()
                    val value: JSONObject? = jsonObject.getJSONObject(key)
                    if (value != null) {
                        // A missing flag reads as false, so the key becomes a parameter rule; a
                        // key with the flag set adds no rule.
                        if (value.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(key)
                        } else {
                            val deprecatedParams: JSONArray? = value.optJSONArray("deprecated_param")
                            // Without a deprecated_param array, the rule keeps an empty list and
                            // removes nothing.
                            val deprecatedRule = DeprecatedRule(key, mutableListOf())
                            if (deprecatedParams != null) {
                                deprecatedRule.deprecatedParams = P_2.m(deprecatedParams)
                            }
                            rules.add(deprecatedRule)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // settings that fail to parse are ignored
        } catch (e: Throwable) {
            // Only throwables that are not Exceptions, such as Errors, reach the guard, because
            // JSON parse errors end in the branch above.
            ErrorGuard.handleThrowable(e, this)
        }
    }

    class DeprecatedRule(eventName: String, deprecateParams: List<String>) {
        val eventName: String = eventName
        var deprecatedParams: List<String> = deprecateParams
    }
}
