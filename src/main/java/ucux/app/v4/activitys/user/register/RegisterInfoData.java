/*
 * An empty package-private class with no members.
 */
package ucux.app.v4.activitys.user.register;

class RegisterInfoData {
}
