/*
 * An empty abstract base type that declares no fields or methods.
 */
package com.galraria.forum.wedgit.share;

public abstract class ShareItemBase {
}
