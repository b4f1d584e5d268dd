/*
 * Immutable value that pairs a topic's topicPid and topicId with an Int change, cmtCntDiff.
 */
package ucux.app.sns.fblog.topicdisplay

class FblogTopicCommentCountState(val topicPid: Long, val topicId: Long, val cmtCntDiff: Int)
