/** The tests and the launcher draw for real, as a device does. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.calvano.bug.mm;

import org.robolectric.annotation.GraphicsMode;
