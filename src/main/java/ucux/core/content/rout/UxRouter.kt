/*
 * Builds router Uri strings by joining the configured schema, a host, an optional path and query
 * pairs, then wraps them as UxIntent objects; newInternalIntent fixes the host to
 * INTENT_INTERNAL_HOST. The schema is read from AppConfigs on each call, so a later config change
 * shows up in new Uris.
 */
@file:JvmName("UxRouter")

package ucux.core.content.rout

import android.net.Uri
import ucux.lib.envir.AppConfigs

const val INTENT_ACTION_VIEW = "ucux.intent.action.VIEW"
const val INTENT_INTERNAL_HOST = "ui_internal"

val SCHEMA get() = AppConfigs.schema


fun Uri.toUxIntent()=UxIntent(this)

private fun newRouterBuilder():StringBuilder{
    val schema = AppConfigs.schema
    return StringBuilder(schema)
}

/**
 * Writes "?" before the first pair and "&" before each later one; keys and values go in as given,
 * with no encoding, and an empty vararg leaves the builder unchanged.
 */
private fun StringBuilder/*routerBuilder*/.appendParams(vararg params:Pair<String,String>):StringBuilder{
    params.forEachIndexed {
        index, (k, v) ->
        if(index == 0){
            append("?")
        }else{
            append("&")
        }
        append(k).append("=").append(v)
    }
    return this
}

@JvmOverloads
fun newRouterUriContent(host:String,path:String?=null):String{
    val schema = AppConfigs.schema
    val routBuilder = StringBuilder(schema).append(host)
    if(path?.isNotEmpty()==true)
        routBuilder.append(path)
    return routBuilder.toString()
}

fun newRouterUriContent(host:String,vararg params:Pair<String,String>):String{
    val schema = AppConfigs.schema
    val routBuilder = StringBuilder(schema).append(host)
            .appendParams(*params)
     return routBuilder.toString()
}

fun newRouterUriContent(host:String,path:String,vararg params:Pair<String,String>):String{
    val schema = AppConfigs.schema
    val routBuilder = StringBuilder(schema).append(host).append(path)
            .appendParams(*params)
    return routBuilder.toString()
}

fun newUxIntent(host:String,path:String?=null):UxIntent{
    val uri = Uri.parse(newRouterUriContent(host,path))
    return UxIntent(uri)
}

fun newUxIntent(host:String, vararg params:Pair<String,String>):UxIntent{
    return UxIntent(Uri.parse(newRouterUriContent(host,*params)))
}
fun newUxIntent(host:String,path:String,vararg params:Pair<String,String>):UxIntent{
    return UxIntent(Uri.parse(newRouterUriContent(host,path,*params)))
}

/**
 * Example: path "/a" with ("id","1") and ("t","2") yields the schema followed by
 * "ui_internal/a?id=1&t=2".
 */
@JvmOverloads
fun newInternalIntent(path:String, vararg params:Pair<String,String> = arrayOf()):UxIntent{
    return newUxIntent(
            INTENT_INTERNAL_HOST,path,*params)
}
