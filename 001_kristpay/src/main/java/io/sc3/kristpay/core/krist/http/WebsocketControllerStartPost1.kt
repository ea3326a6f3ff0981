package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod

/**
 * Configures a bodiless POST request; only the method is set.
 */
public class WebsocketControllerStartPost1 : Function1<HttpRequestBuilder, kotlin.Unit> {
  public override operator fun invoke(request: HttpRequestBuilder) {
    request.method = HttpMethod.Post
    val builder: HttpRequestBuilder = request
    val `i`: Int = 0
    val receiver: HttpRequestBuilder = builder
  }
}
