// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type: only what this mod and the stand-in host use.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
