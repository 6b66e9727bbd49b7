package com.lorradex.render;

/** What the template renderer passes along when it asks a template class for a layout. */
public class RenderContext {
}
