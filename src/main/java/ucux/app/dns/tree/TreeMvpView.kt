package ucux.app.dns.tree

import ucux.entity.dns.TaskTreeDetail
import ucux.frame.mvp.MvpView

/**
 * 任务树视图接口
 */
interface TreeMvpView : MvpView {
    /**
     *  渲染任务树
     */
    fun renderTaskTree(tasks: MutableList<out TaskTreeDetail>?)
}
