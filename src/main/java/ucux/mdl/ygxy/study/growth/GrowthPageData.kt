/*
 * Holds one growth page's title, its image resource and two indicator resources.
 */
package ucux.mdl.ygxy.study.growth

class GrowthPageData(
        val title: String,
        val image: Int,
        val normalIndicator: Int,
        val currentIndicator: Int
)
