package com.lorradex.template;

import com.lorradex.render.RenderContext;

/** A source of dynamic-layout templates for the ad types named in its @TemplateBinding. */
public abstract class AdTemplateBase {
    public abstract String selectTemplate(RenderContext context, int type, int index);
}
