// Stand-in for the PRDownloader library's Error (a failed download).
package com.downloader;

public class Error {
}
