package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfoImpl
import kotlin.reflect.KType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

public class WebsocketControllerStartPostWithBody(
  private val body: WebsocketController.StartRequest,
) : Function1<HttpRequestBuilder, kotlin.Unit> {
  public override operator fun invoke(request: HttpRequestBuilder) {
    request.method = HttpMethod.Post
    request.contentType(ContentType.Application.Json)
    val encodedBody: String = Json.encodeToString<WebsocketController.StartRequest>(serializer<WebsocketController.StartRequest>(), body)
    val bodyValue: Any? = encodedBody
    if (bodyValue == null) {
      request.setBody(EmptyContent)
      request.bodyType = null
    } else {
      if (bodyValue is OutgoingContent) {
        request.setBody(encodedBody)
        request.bodyType = null
      } else {
        request.setBody(encodedBody)
        // Body type is recorded as String because the value passed to setBody is already-encoded
        // JSON text, not the StartRequest object.
        val reifiedType: KType = typeOf<kotlin.String>()
        val reifiedJavaType: java.lang.reflect.Type = reifiedType.javaType
        request.bodyType = typeInfoImpl(reifiedJavaType, java.lang.String::class, reifiedType)
      }
    }

    val builder: HttpRequestBuilder = request
    val `i`: Int = 0
    val receiver: HttpRequestBuilder = builder
  }
}
