/*
 * Combines the resume and pause click interceptors so that one listener can handle both.
 */
package ucux.share.mediaplayer

interface OnPauseResumeInterceptListener : OnInterceptResumeClickListener, OnInterceptPauseClickListener
