package com.k9.snaphub.app;

public class EndPoints {
}
