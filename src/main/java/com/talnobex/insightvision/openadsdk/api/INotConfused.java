package com.talnobex.insightvision.openadsdk.api;

/** Marks the SDK's public API types (kept by name). */
public interface INotConfused {
}
