package scenes

/**
 * 实现此接口且 isSkipped() 返回 true 的计时器不参与场景校验
 */
interface Skippable {
    /**
     * Defaults to true, so implementing the interface alone excludes a timer unless overridden.
     */
    fun isSkipped(): Boolean = true
}
