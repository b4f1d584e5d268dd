/*
 * Project-package item view model that also carries teacher role and question count.
 */
package ucux.mdl.belmerex.viewmodel.projpkg

class SpecialProjPkgItemQuestionVM(
        /**
         * 当前用户角色是否为老师
         */
        var isTeacher:Boolean,
        /**
         * 此项目包的总问题数
         */
        var queCount: Int
) : ProjPkgItemVM()
