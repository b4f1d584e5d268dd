/*
 * Builds recycler or list session adapters for Java and Kotlin callers. The shorter overloads feed
 * into the version that takes a decoration. When none is given, they make a list-scene
 * MSessionDescDecoration whose unread display follows enableUnread, which is true by default. The
 * given items are always copied into a new ArrayList, so adapter edits never touch the caller's
 * collection. @JvmOverloads lets Java callers leave out enableUnread.
 */
package ucux.app.v4.content

import android.content.Context

import ucux.impl.IMSessionAdapter

object MSessionBuilder {
    @JvmOverloads
    fun createRecyclerAdapter(
            ctx: Context,
            enableUnread: Boolean = true): MSessionRecyclerAdapter {
        return createRecyclerAdapter(ctx, ArrayList(), enableUnread)
    }

    @JvmOverloads
    fun createRecyclerAdapter(
            ctx: Context,
            datas: Collection<IMSessionAdapter>,
            enableUnread: Boolean = true): MSessionRecyclerAdapter {
        return createRecyclerAdapter(ctx, datas,
                MSessionDescDecoration(ctx, MSESSION_SCENES_LIST, enableUnread))
    }

    /**
     * No sort happens here, so callers that need ordered rows must call updateBySort or
     * changeItems.
     */
    fun createRecyclerAdapter(
            ctx: Context,
            datas: Collection<IMSessionAdapter>,
            decorate: MSessionDescDecoration): MSessionRecyclerAdapter {
        return MSessionRecyclerAdapter(
                ctx,
                ArrayList(datas),
                decorate)
    }

    @JvmOverloads
    fun createListAdapter(
            ctx: Context,
            enableUnread: Boolean = true): MSessionListAdapter {
        return createListAdapter(ctx, ArrayList(), enableUnread)
    }

    @JvmOverloads
    fun createListAdapter(
            ctx: Context,
            datas: Collection<IMSessionAdapter>,
            enableUnread: Boolean = true): MSessionListAdapter {
        return createListAdapter(ctx, datas,
                MSessionDescDecoration(ctx, MSESSION_SCENES_LIST, enableUnread))
    }

    fun createListAdapter(
            ctx: Context,
            datas: Collection<IMSessionAdapter>,
            decorate: MSessionDescDecoration): MSessionListAdapter {
        return MSessionListAdapter(
                ctx,
                ArrayList(datas),
                decorate)
    }
}
