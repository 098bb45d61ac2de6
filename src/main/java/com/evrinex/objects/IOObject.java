package com.evrinex.objects;

// ----------------------------------------------------------------------------
// The type that actions take and give.
// ----------------------------------------------------------------------------
public interface IOObject
{
}
