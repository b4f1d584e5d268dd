/*
 * One type combining the common app settings and the environment settings.
 */
package ucux.lib.config

interface PFConfigs : PFCommonConfig,
    PFEnvConfig
