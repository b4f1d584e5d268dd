/*
 * Loads the rooms the user follows, first from the local database and then from the network. Each
 * network result replaces the stored followed rooms before the update is announced.
 */
package ucux.app.sns.fblog.room

import rx.Observable

import ucux.app.sns.fblog.RoomEvent
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi
import ucux.frame.db.DaoMaster

object RoomBiz {

    fun followedRoomDiskThenNetworkTask(): Observable<List<Room>> {
        // concat subscribes to the network task only after the disk task completes, so subscribers
        // get the cached list first and the fresh list second.
        return Observable.concat(followedRoomDiskTask(), followedRoomNetworkAndSaveTask())
    }

    fun followedRoomNetworkAndSaveTask(): Observable<List<Room>> {
        return FBlogApi.getFollowedRoomsAsync().doOnNext { r ->

            diskFollowedRooms(r)

            // Fires after the rows are written, so listeners that read the database see the new
            // list.
            RoomEvent.notifyFollowedRoomUpdated()

        }
    }

    fun followedRoomDiskTask(): Observable<List<Room>> {
        return Observable.create<List<Room>> { subscriber ->

            subscriber.onStart()

            subscriber.onNext(DaoMaster.roomDao.queryFollowedRooms())

            subscriber.onCompleted()
        }
    }

    fun diskFollowedRooms(rooms: List<Room>?) {

        // Deletion runs before the empty check, so a null or empty list clears every stored
        // followed room.
        DaoMaster.roomDao.deleteAllFollowedRooms()

        if (rooms == null || rooms.isEmpty()) {
            return
        }
        DaoMaster.roomDao.insertOrReplaceInTx(rooms)
    }
}
