package ucux.lib.envir

/**
 * Inherits the test URLs and test credentials; it only changes type, label, database prefix and a
 * base URL that can be reassigned.
 */
class AppEnvDef  : AppEnvTest() {
    override val type: Int = 3
    override val desc: String = "(自定义版本)"
    /**
     * Declared var so the API host can be pointed elsewhere at runtime; it starts at the test
     * host.
     */
    override var baseUrl = "https://apitest.campus-app.example"
    /**
     * Its own prefix keeps its databases apart from the test environment's, even when both use the
     * same host.
     */
    override val dbNamePrefix: String = "ux_db_def_"
}
