package io.sc3.kristpay.api.model.integrations
