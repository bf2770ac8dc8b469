package app.uri.loader;

import android.net.Uri;

import app.load.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Compared exactly with getScheme(), so only the lowercase schemes http and https match.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("http", "https")));

    public final ModelLoader<UrlModel, Data> urlLoader;

    public HttpUriLoader(ModelLoader<UrlModel, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<Data> buildLoadData( Uri uri, int width, int height, Options options) {
        // The whole uri string goes to the UrlModel loader, and size and options are passed on as
        // given.
        UrlModel url = new UrlModel(uri.toString());
        return urlLoader.buildLoadData(url, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    public static class HttpStreamFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            // The registry supplies the loader for UrlModel to InputStream. This class only
            // converts the model.
            return new HttpUriLoader<>(multiFactory.build(UrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
