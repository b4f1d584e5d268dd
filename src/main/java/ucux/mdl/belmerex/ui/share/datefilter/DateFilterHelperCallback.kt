/*
 * Joins range results with the custom-picker request, both used by DateFilterHelper.
 */
package ucux.mdl.belmerex.ui.share.datefilter

interface DateFilterHelperCallback:OnDateFilterSelectCallBack,SwsDateFilterFragmentShowInteraction
