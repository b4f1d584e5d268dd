package ucux.core.app
