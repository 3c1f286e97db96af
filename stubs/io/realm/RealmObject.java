/* Stand-in for io.realm.RealmObject (see Realm.java): the base of every stored model. */
package io.realm;

public abstract class RealmObject {
}
