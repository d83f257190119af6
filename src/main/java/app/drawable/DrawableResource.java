/*
 * Binds ResourceBase to the DrawableResource and Drawable types and adds no members.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import request.ResourceBase;

public final class DrawableResource extends ResourceBase<DrawableResource, Drawable> {
}
