/*
 * Builds one StreamSource per media entry. Every request shares the source provider, a
 * ControllerVisibilityListener built around the parser factory, and a ProgressSource created once
 * per factory. Each request gets its own session from the SessionProvider.
 */
package unnamed;

public final class MediaRequestFactory implements RequestFactory {
    public final SourceProvider scope;
    public final ControllerVisibilityListener factory;
    public final SessionProvider resolver;
    public final ProgressSource requestBuilder;

    public MediaRequestFactory(SourceProvider sourceProvider, ParserFactory parserFactory) {
        ControllerVisibilityListener controllerVisibilityListener = new ControllerVisibilityListener(parserFactory, (byte) 22);
        SessionProvider sessionProvider = new SessionProvider();
        ProgressSource progressSource = new ProgressSource((byte) 1, false);
        this.scope = sourceProvider;
        this.factory = controllerVisibilityListener;
        this.resolver = sessionProvider;
        this.requestBuilder = progressSource;
    }

    @Override
    public final BaseSource createRequest(MediaEntry mediaPeriodId) {
        // getClass on source throws NullPointerException when the entry has no source, before
        // anything is built.
        mediaPeriodId.source.getClass();
        return new StreamSource(mediaPeriodId, this.scope, this.factory, this.resolver.sessionFor(mediaPeriodId), this.requestBuilder, null);
    }
}
