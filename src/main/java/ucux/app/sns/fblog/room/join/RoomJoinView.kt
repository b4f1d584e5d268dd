/*
 * Combines every policy's view interface, so one implementation can serve any presenter the
 * factory returns.
 */
package ucux.app.sns.fblog.room.join

interface RoomJoinView : RoomNeverJoinView, RoomCodeJoinView, RoomAdmPermitJoinView, RoomPublicJoinView
