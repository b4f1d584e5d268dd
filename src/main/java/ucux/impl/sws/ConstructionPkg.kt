/*
 * Contract exposing only a numeric id; implementers carry everything else.
 */
package ucux.impl.sws

interface ConstructionPkg {

    val id: Long

}
