/*
 * Empty marker interface with no members, so implementing it adds no obligations.
 */
package ucux.impl

interface CommentDisplay
