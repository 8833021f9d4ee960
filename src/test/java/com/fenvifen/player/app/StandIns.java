/*
 * Starts both local servers for a try, publishes the maker's base URL through pair.server, and
 * keeps the pair in the static current so later steps can reach them; stop() shuts both down and
 * clears the property.
 */
package com.fenvifen.player.app;

import stubs.server.MakerServer;
import stubs.server.ProviderServer;

/**
 * Starts the stand-in servers from stubs/server on 127.0.0.1 and points the app's server setting
 * (the system property pair.server) at the maker's stand-in.
 */
final class StandIns {
    /** The stand-ins of the running try (for steps that act on them, e.g. stopping the maker's server). */
    static StandIns current;
    final MakerServer maker;
    final ProviderServer provider;

    private StandIns(MakerServer maker, ProviderServer provider) {
        this.maker = maker;
        this.provider = provider;
    }

    static StandIns start() throws Exception {
        MakerServer maker = new MakerServer();
        // Started with 0, so the real address is known only from baseUrl(), which both the
        // property and expand() read.
        maker.start(0);
        ProviderServer provider = new ProviderServer();
        provider.start(0);
        System.setProperty("pair.server", maker.baseUrl());
        current = new StandIns(maker, provider);
        return current;
    }

    /** Replaces ${maker} and ${provider} in a step with the stand-ins' base addresses. */
    String expand(String line) {
        // For example 'open ${maker}/list' becomes the maker's base URL followed by '/list'; every
        // occurrence of each placeholder is replaced.
        return line.replace("${maker}", maker.baseUrl()).replace("${provider}", provider.baseUrl());
    }

    void stop() {
        provider.stop();
        maker.stop();
        System.clearProperty("pair.server");
    }
}
